package yio.tro.psina.stuff.object_pool;

import java.util.ArrayList;

/**
 * Fills an external list with objects and keeps the removed ones to hand them out again, so live
 * objects are not reallocated.
 */
public abstract class ObjectPoolYio<ObjectType> {

    ArrayList<ObjectType> externalList;
    ArrayList<ObjectType> freeObjects;


    public ObjectPoolYio(ArrayList<ObjectType> externalList) {
        this.externalList = externalList;
        freeObjects = new ArrayList<>();
    }


    public abstract ObjectType createObject();


    /**
     * Reuses a removed object if there is one, otherwise creates a new one. Reusable objects are
     * reset either way. The object is appended to the external list.
     */
    public ObjectType getFreshObject() {
        ObjectType object;
        if (freeObjects.size() > 0) {
            // Taking from the end avoids shifting the list.
            object = freeObjects.remove(freeObjects.size() - 1);
        } else {
            object = createObject();
        }
        // Objects that are not ReusableYio are handed out as they were when removed.
        if (object instanceof ReusableYio) {
            ((ReusableYio) object).reset();
        }
        externalList.add(object);
        return object;
    }


    /**
     * Takes back every object in the external list that is ready to be removed.
     */
    public void move() {
        // Walks backwards so removing index i does not skip the next element.
        for (int i = externalList.size() - 1; i >= 0; i--) {
            ObjectType object = externalList.get(i);
            if (!isReadyToBeRemoved(object)) continue;
            externalList.remove(i);
            recycle(object);
        }
    }


    public boolean isReadyToBeRemoved(ObjectType object) {
        if (object instanceof ReusableYio) {
            return ((ReusableYio) object).isReadyToBeRemoved();
        }
        // Objects that are not ReusableYio leave only through removeFromExternalList or
        // clearExternalList.
        return false;
    }


    /**
     * Does nothing for an object that is not in the external list, so it never enters the pool
     * twice.
     */
    public void removeFromExternalList(ObjectType object) {
        if (!externalList.remove(object)) return;
        recycle(object);
    }


    public void clearExternalList() {
        for (int i = externalList.size() - 1; i >= 0; i--) {
            // Each object gets onObjectRemoved, in reverse list order.
            ObjectType object = externalList.remove(i);
            recycle(object);
        }
    }


    private void recycle(ObjectType object) {
        freeObjects.add(object);
        // Runs after the object is already in the free list.
        onObjectRemoved(object);
    }


    protected void onObjectRemoved(ObjectType object) {

    }
}
