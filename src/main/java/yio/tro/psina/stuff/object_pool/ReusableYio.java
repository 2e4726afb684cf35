package yio.tro.psina.stuff.object_pool;

/**
 * An object that ObjectPoolYio resets before handing it out and takes back once it is ready to be
 * removed.
 */
public interface ReusableYio {

    boolean isReadyToBeRemoved();

    /**
     * Called on every hand-out, freshly created objects included.
     */
    void reset();
}
