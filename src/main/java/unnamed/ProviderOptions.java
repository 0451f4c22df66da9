/*
 * Copies the values collected by a ProviderOptionsBuilder into final fields, giving a fixed set of
 * provider settings once constructed; the boxed Boolean and Integer fields can hold null.
 */
package unnamed;

public final class ProviderOptions {
    public final String description;
    public final Boolean enabled;
    public final String baseUrl;
    public final Boolean active;
    public final String name;
    public final Boolean verified;
    public final String region;
    public final String apiKey;
    public final TransportSettings transport;
    public final Integer retryCount;
    public final Integer priority;

    public ProviderOptions(ProviderOptionsBuilder builder) {
        this.name = builder.name;
        this.baseUrl = builder.baseUrl;
        this.apiKey = builder.apiKey;
        this.region = builder.region;
        // The builder's transport value is cast here, so a builder holding any other type fails
        // with ClassCastException at construction.
        this.transport = (TransportSettings) builder.transport;
        this.description = builder.description;
        this.enabled = builder.enabled;
        this.active = builder.active;
        this.verified = builder.verified;
        this.priority = builder.priority;
        this.retryCount = builder.retryCount;
    }
}
