package unnamed;

/** Play services GoogleApiManager's connection to one API client, as ApiMethodImpl takes it. Declaration only. */
public interface ClientConnection {
}
