#!/bin/bash
# Unpacks each AAR (classes onto the class path, res for aapt, with the fixes Debian's aapt v1 needs), links
# src/main/res with the AARs' res (R.java for the app and each library package, and the resource apk that
# Robolectric loads), and lays out the sources to compile: src/main/java and stubs/ less build-exclude.txt.
# Usage: prepare.sh <build dir> <exclusion list> <plugin class path>
set -e
cd "$(dirname "$0")/.."
T=$1; EXCL=$2; PCP=$3
mkdir -p "$T/classes" "$T/generated-sources/r"
args=(); pkgs=(com.calvivio.commom)
# these packages' R classes are first-commit sources
own=" androidx.cardview androidx.lifecycle.ktx androidx.lifecycle.viewmodel.ktx androidx.lifecycle.viewmodel.savedstate androidx.savedstate.ktx com.ixvara.sslutilsandroid "
for f in "$T"/aar/*.aar; do
  d=${f%.aar}
  if [ ! -d "$d" ]; then
    case $(basename "$f") in
      refresh-*) java -cp "$PCP" build/Jetify.java "$f" "$d.jetified"; f=$d.jetified ;;
    esac
    mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF'; done
    [ -f "$d/res/values/values.xml" ] && sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#' "$d/res/values/values.xml"
    [ -d "$d/res/layout" ] && sed -i 's#"@id/#"@+id/#g' "$d"/res/layout/*.xml
    true
  fi
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -s "$d/R.txt" ] && [[ "$own" != *" $p "* ]] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
# the BLE module's BuildConfig, as an Android library build generates it
mkdir -p "$T/generated-sources/r/ca/soldator/androidble"
printf 'package ca.soldator.androidble;\npublic final class BuildConfig {\n    public static final boolean DEBUG = true;\n}\n' > "$T/generated-sources/r/ca/soldator/androidble/BuildConfig.java"
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
# sources: src/main/java and stubs/ less the excluded files; stubs' data files go onto the class path
rm -rf "$T/src"; mkdir -p "$T/src"
cp -r src/main/java/. "$T/src/"
[ -d stubs ] && cp -r stubs/. "$T/src/" && (cd stubs && find . -type f ! -name '*.java' ! -name '*.kt' -exec cp --parents {} "$T/classes/" \;)
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$EXCL" | while read -r x; do
  if [ -n "$x" ]; then rm -f "$T/src/${x#src/main/java/}" "$T/src/${x#stubs/}"; fi
done
true
