package unnamed;

/** The builder ProviderOptions copies its values from; origin unsure. Declaration only. */
public class ProviderOptionsBuilder {
    public String name;
    public String baseUrl;
    public String apiKey;
    public String region;
    public Object transport;
    public String description;
    public Boolean enabled;
    public Boolean active;
    public Boolean verified;
    public Integer priority;
    public Integer retryCount;
}
