package unnamed;

/** lifecycle MediatorLiveData: its sources and active count. Library piece: declaration only. */
public class CacheSource {
    public final AbstractCache cache = new AbstractCache();
    public int count;
}
