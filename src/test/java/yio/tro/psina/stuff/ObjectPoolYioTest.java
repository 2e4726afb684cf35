/*
 * Checks the object pool that backs an external list. getFreshObject() reuses a removed object,
 * reset, before calling createObject(), and adds the result to the list. move() moves objects that
 * report isReadyToBeRemoved() from the list into the pool. removeFromExternalList() and
 * clearExternalList() also return objects to the pool. The counter in created shows whether a new
 * object was built or an old one reused.
 */
package yio.tro.psina.stuff;

import org.junit.Test;

import java.util.ArrayList;

import yio.tro.psina.stuff.object_pool.ObjectPoolYio;
import yio.tro.psina.stuff.object_pool.ReusableYio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ObjectPoolYioTest {

    /**
     * The dead flag is the removal signal the pool polls, and reset() clears it so a reused
     * particle starts alive.
     */
    static class Particle implements ReusableYio {

        boolean dead;


        @Override
        public boolean isReadyToBeRemoved() {
            return dead;
        }


        @Override
        public void reset() {
            dead = false;
        }
    }


    @Test
    public void removedObjectsAreReusedNotRecreated() {
        ArrayList<Particle> particles = new ArrayList<>();
        // A one-element array lets the anonymous subclass increment the count, since a captured
        // local int could not be changed.
        int[] created = new int[1];
        ObjectPoolYio<Particle> pool = new ObjectPoolYio<Particle>(particles) {
            @Override
            public Particle createObject() {
                created[0]++;
                return new Particle();
            }
        };

        Particle first = pool.getFreshObject();
        Particle second = pool.getFreshObject();
        assertEquals(2, created[0]);

        first.dead = true;
        pool.move();
        assertEquals(1, particles.size());
        assertSame(second, particles.get(0));

        Particle reused = pool.getFreshObject();
        assertSame(first, reused);
        assertFalse("reset before reuse", reused.dead);
        assertTrue(particles.contains(reused));
        assertEquals(2, created[0]);

        // removing the same object twice must not put it into the pool twice
        pool.removeFromExternalList(second);
        pool.removeFromExternalList(second);
        Particle a = pool.getFreshObject();
        Particle b = pool.getFreshObject();
        assertSame(second, a);
        assertNotSame(a, b);
        assertEquals(3, created[0]);

        // The list now holds first, second and the new third particle. Clearing it returns all
        // three to the pool, so three more requests need no new objects.
        pool.clearExternalList();
        assertTrue(particles.isEmpty());
        for (int i = 0; i < 3; i++) pool.getFreshObject();
        assertEquals(3, created[0]);
    }
}
