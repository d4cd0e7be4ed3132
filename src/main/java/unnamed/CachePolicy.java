package unnamed;

/**
 * Policy for using cached data while fetching/getting data from cache.
 * 
 */
public enum CachePolicy {
    /**
     * Use cache if exists and valid
     */
    USE_CACHE,
    /**
     * Don't use cache. Always request from server
     */
    SKIP_CACHE_LOOKUP,
    /**
     * Use cache whether or not is valid
     */
    IGNORE_CACHE_EXPIRATION
}
