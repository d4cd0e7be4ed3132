/* Replacement of a Google Analytics internal type (not served on any registry), written from the analytics files that use it. */
package unnamed;

/**
 * Builds hits: each is a copy of the template with the parts a subclass adds.
 */
public abstract class GenericBuilder<T extends GenericBuilder<T>> {

    protected final AnalyticsService service;
    protected final Clock clock;
    private final HitPayload template = new HitPayload();

    protected GenericBuilder(AnalyticsService service, Clock clock) {
        this.service = service;
        this.clock = clock;
    }

    public abstract HitPayload buildPayload();

    /** Fills what a built hit still lacks. */
    protected void preparePayload(HitPayload payload) {
    }

    public final HitPayload getTemplate() {
        return template;
    }

    /** Called when a hit has been built. */
    protected void onPayloadBuilt() {
    }
}
