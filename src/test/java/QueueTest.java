/*
 * Checks Queue.insert on a full queue whose capacity is 4.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class QueueTest {

    @Test
    public void insertIntoAFullQueueDropsOnlyTheOldest() {
        Queue queue = new Queue(4);
        queue.add("a");
        queue.add("b");
        queue.add("c");
        queue.add("d");
        // The queue holds [a, b, c, d], and inserting x at 2 drops a, giving [b, c, x, d].
        queue.insert("x", 2);
        assertEquals("[b, c, x, d]", Arrays.asList(queue.toArray()).toString());
    }
}
