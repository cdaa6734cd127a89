/*
 * Supplies five shared, stateless policy constants that answer caching questions about Glide data:
 * two fixed yes/no answers, a check on a DataSource, and an encode decision. Because no constant
 * holds state, one instance can serve any number of callers, with calls in any order. The
 * constants differ in which inputs they read. AUTOMATIC is the only one whose encode answer weighs
 * the DataSource, the EncodeStrategy and the alternate-cache-key argument together.
 */
package app.cache.strategy;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.EncodeStrategy;

/**
 * Predefined policies deciding which cached data is used and stored.
 */
public abstract class CacheStrategy {
    /**
     * Answers yes to both caching questions. Its source check matches AUTOMATIC's, and its encode
     * rule matches RESOURCE's.
     */
    public static final CacheStrategy ALL = new CacheStrategy() {
        @Override
        public boolean isDataCacheable() {
            return true;
        }

        @Override
        public boolean isResourceCacheable() {
            return true;
        }

        @Override
        public boolean isCachedFromSource(DataSource dataSource) {
            return dataSource == DataSource.REMOTE;
        }

        @Override
        public boolean shouldEncode(
                boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy) {
            // Ignores the alternate-key argument and the EncodeStrategy. For example, LOCAL or
            // REMOTE gives true, while a result from RESOURCE_DISK_CACHE or MEMORY_CACHE gives
            // false.
            return dataSource != DataSource.RESOURCE_DISK_CACHE
                    && dataSource != DataSource.MEMORY_CACHE;
        }
    };
    /**
     * Answers false to every query, whatever the arguments.
     */
    public static final CacheStrategy NONE = new CacheStrategy() {
        @Override
        public boolean isDataCacheable() {
            return false;
        }

        @Override
        public boolean isResourceCacheable() {
            return false;
        }

        @Override
        public boolean isCachedFromSource(DataSource dataSource) {
            return false;
        }

        @Override
        public boolean shouldEncode(
                boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy) {
            return false;
        }
    };
    /**
     * Only data caching is on, and encoding is never requested.
     */
    public static final CacheStrategy DATA = new CacheStrategy() {
        @Override
        public boolean isDataCacheable() {
            return true;
        }

        @Override
        public boolean isResourceCacheable() {
            return false;
        }

        @Override
        public boolean isCachedFromSource(DataSource dataSource) {
            // True for any source except the two cache sources named; for example, REMOTE and
            // LOCAL both give true. A null source passes both inequality checks and also gives
            // true.
            return dataSource != DataSource.DATA_DISK_CACHE && dataSource != DataSource.MEMORY_CACHE;
        }

        @Override
        public boolean shouldEncode(
                boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy) {
            return false;
        }
    };
    /**
     * Only resource caching is on, and its source check always answers false.
     */
    public static final CacheStrategy RESOURCE = new CacheStrategy() {
        @Override
        public boolean isDataCacheable() {
            return false;
        }

        @Override
        public boolean isResourceCacheable() {
            return true;
        }

        @Override
        public boolean isCachedFromSource(DataSource dataSource) {
            return false;
        }

        @Override
        public boolean shouldEncode(
                boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy) {
            return dataSource != DataSource.RESOURCE_DISK_CACHE
                    && dataSource != DataSource.MEMORY_CACHE;
        }
    };
    /**
     * Accepts remote data as source, and encodes only transformed results of local data or of
     * disk-cached data reached through an alternate cache key.
     */
    public static final CacheStrategy AUTOMATIC = new CacheStrategy() {
        @Override
        public boolean isDataCacheable() {
            return true;
        }

        @Override
        public boolean isResourceCacheable() {
            return true;
        }

        @Override
        public boolean isCachedFromSource(DataSource dataSource) {
            return dataSource == DataSource.REMOTE;
        }

        @Override
        public boolean shouldEncode(
                boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy) {
            // && binds tighter than ||, so the bracket reads as (alternate key and
            // DATA_DISK_CACHE) or LOCAL, and TRANSFORMED is then required. LOCAL with TRANSFORMED
            // gives true, and LOCAL with SOURCE gives false. DATA_DISK_CACHE gives true only when
            // isFromAlternateCacheKey is set.
            return (isFromAlternateCacheKey && dataSource == DataSource.DATA_DISK_CACHE
                    || dataSource == DataSource.LOCAL)
                    && encodeStrategy == EncodeStrategy.TRANSFORMED;
        }
    };

    public abstract boolean isDataCacheable();

    public abstract boolean isResourceCacheable();

    public abstract boolean isCachedFromSource(DataSource dataSource);

    public abstract boolean shouldEncode(
            boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy);
}
