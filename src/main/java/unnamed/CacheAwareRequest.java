package unnamed;

/**
 * Interface for Requests that are aware of caching.
 *
 * These requests provide two methods to access the result:
 * getCachedResult() and getResult(cachePolicy).
 *
 */
public interface CacheAwareRequest {

	/**
	 * Looks for cached data and returns the result.
	 * @return the cached result
	 */
	RequestResult getCachedResult();

	/**
	 * Returns the result, using the cache as the given policy allows.
	 * @param policy the policy to use for fetching the result.
	 * @return the result of the Request
	 */
	RequestResult getResult(CachePolicy policy);
}
