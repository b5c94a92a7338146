package com.st.shengtuo.common

import com.bumptech.glide.load.Key
import java.security.MessageDigest

/**
 * The key under which Glide stores original source data on disk (the same digest as Glide's own
 * package-private DataCacheKey), so a cached file can be found from its url.
 */
class DataCacheKey(private val sourceKey: Key, private val signature: Key) : Key {

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        sourceKey.updateDiskCacheKey(messageDigest)
        signature.updateDiskCacheKey(messageDigest)
    }

    override fun equals(other: Any?): Boolean =
        other is DataCacheKey && sourceKey == other.sourceKey && signature == other.signature

    override fun hashCode(): Int = 31 * sourceKey.hashCode() + signature.hashCode()
}
