#!/usr/bin/env python3
# Recomputes the exclusion list: runs kotlinc and javac over <buildDir>/src as the build does, drops each file
# with an error (noting its first error), and repeats until the rest compiles.
# usage: mvn -o -q generate-sources -Dexclude=/dev/null [-DbuildDir=DIR]; python3 build/excludes.py DIR OUT
import os, re, subprocess, sys, glob
T = os.path.abspath(sys.argv[1]); OUT = sys.argv[2]; ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
cp = open(f'{T}/compile-cp.txt').read().strip()
pcp = open(f'{T}/plugin-cp.txt').read().strip()
m2 = os.path.expanduser('~/.m2/repository')
plugin = f'{m2}/org/jetbrains/kotlin/kotlin-android-extensions/1.7.22/kotlin-android-extensions-1.7.22.jar'
excluded = {}
def orig(p):
    rel = os.path.relpath(p, f'{T}/src')
    for base in ('src/main/java', 'stubs'):
        if os.path.exists(f'{ROOT}/{base}/{rel}'): return f'{base}/{rel}'
    return rel
def drop(files, why):
    for f, msg in files.items():
        if os.path.exists(f):
            os.remove(f); excluded[orig(f)] = msg
it = 0
while True:
    it += 1
    subprocess.run(['rm', '-rf', f'{T}/kotlin-classes'])
    r = subprocess.run(['java', '-Xmx3g', '-cp', pcp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib', '-no-reflect', '-jvm-target', '1.8',
        '-Xskip-metadata-version-check', '-Xnullability-annotations=@android.annotation:ignore', '-nowarn', f'-Xplugin={plugin}', '-P', 'plugin:org.jetbrains.kotlin.android:package=com.st.shengtuo',
        '-P', f'plugin:org.jetbrains.kotlin.android:variant=main;{ROOT}/src/main/res', '-classpath', cp, '-d', f'{T}/kotlin-classes',
        f'{T}/src', f'{T}/generated-sources/r'], capture_output=True, text=True)
    errs = {}
    for line in (r.stdout + r.stderr).splitlines():
        m = re.match(r'(?:e: )?(?:file://)?([^:\s]+\.(?:kt|java)):(\d+):(\d+): error: (.*)', line)
        if m: errs.setdefault(os.path.abspath(m.group(1)), m.group(4)[:200])
    print(f'[{it}] kotlinc rc={r.returncode} files with errors: {len(errs)}', flush=True)
    if r.returncode != 0 and not errs:
        print((r.stdout + r.stderr)[-3000:]); sys.exit(1)
    if errs:
        drop(errs, 'kotlinc'); continue
    srcs = [p for p in glob.glob(f'{T}/src/**/*.java', recursive=True)] + glob.glob(f'{T}/generated-sources/r/**/*.java', recursive=True)
    open(f'{T}/srcs.txt', 'w').write('\n'.join(srcs))
    subprocess.run(['rm', '-rf', f'{T}/jchk']); os.makedirs(f'{T}/jchk')
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-Xmaxerrs', '100000', '-d', f'{T}/jchk',
        '-cp', f'{cp}:{T}/kotlin-classes', f'@{T}/srcs.txt'], capture_output=True, text=True)
    errs = {}; last = None
    for line in r.stderr.splitlines():
        m = re.match(r'(/[^:]+\.java):(\d+): error: (.*)', line)
        if m and '/generated-sources/' not in m.group(1): errs.setdefault(m.group(1), m.group(3)[:200]); last = m.group(1)
        elif 'symbol:' in line and m is None and errs.get(last, '').startswith('cannot find symbol') and 'symbol:' not in errs[last]: errs[last] += ' ' + line.strip()
    print(f'[{it}] javac rc={r.returncode} files with errors: {len(errs)}', flush=True)
    if r.returncode != 0 and not errs:
        print(r.stderr[-3000:]); sys.exit(1)
    if errs:
        drop(errs, 'javac'); continue
    break
with open(OUT, 'w') as f:
    for k in sorted(excluded): f.write(f'{k}  # {excluded[k]}\n')
print('excluded', len(excluded))
