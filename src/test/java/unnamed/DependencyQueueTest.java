/*
 * Tests DependencyQueue on its own and under DependencyThreadPool, using Job, a DependentTask that
 * records its name in ran and counts down finished when it runs. A task whose dependency is not
 * done is parked in the queue's waiting set: size() counts it, but poll() does not return it until
 * promoteReady() moves it back. Ready tasks come out highest priority first.
 */
package unnamed;

import android.app.Application;

import com.fenleza.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The dependency queue serves ready tasks by priority and holds back the others. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DependencyQueueTest {

    private final List<String> ran = new ArrayList<String>();
    /**
     * Set to 2 for the two Jobs of the pool test; the other tests never await it.
     */
    private final CountDownLatch finished = new CountDownLatch(2);

    /** Records its name when it runs. */
    private final class Job extends DependentTask<Void, Void, Void> {
        private final String name;
        private final int priority;

        Job(String name, int priority) {
            this.name = name;
            this.priority = priority;
        }

        @Override
        public int getPriority() {
            return priority;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Pool threads run the jobs, so additions to ran are synchronized.
            synchronized (ran) {
                ran.add(name);
            }
            finished.countDown();
            return null;
        }
    }

    @Test
    public void poolRunsATaskAfterItsDependency() throws Exception {
        Job first = new Job("first", 0);
        Job second = new Job("second", 5);
        second.addDependency(first);
        DependencyThreadPool pool = DependencyThreadPool.createDefault();
        second.executeOn(pool);
        // a pool thread parks it first (the queue's readiness check and parking are not atomic)
        final DependencyQueue queue = (DependencyQueue) pool.getQueue();
        // Waiting until second is parked (queue size 1, waiting non-empty) before first is
        // submitted makes the test cover a parked task being released once first runs.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return queue.size() == 1 && !queue.waiting.isEmpty();
            }
        });
        first.executeOn(pool);
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        pool.shutdown();
        // The order must be first, then second, although second has priority 5 against 0, because
        // the dependency holds second back.
        assertEquals(Arrays.asList("first", "second"), ran);
    }

    @Test
    public void queueServesHighPriorityFirstAndParksTasksNotReady() {
        DependencyQueue queue = new DependencyQueue();
        Job low = new Job("low", 1);
        Job high = new Job("high", 5);
        Job waiting = new Job("waiting", 9);
        waiting.addDependency(low);
        queue.offer(low);
        queue.offer(waiting);
        queue.offer(high);
        // high (5) comes before low (1). waiting (9) ranks highest but is not returned, because
        // low is not done.
        assertSame(high, queue.poll());
        assertSame(low, queue.poll());
        // poll gives null while the only task left is parked, yet size() still counts that task as
        // 1.
        assertNull(queue.poll());
        assertEquals(1, queue.size());
        low.setDone(true);
        // Once low is marked done, promoteReady lets poll return waiting.
        queue.promoteReady();
        assertSame(waiting, queue.poll());
    }

    @Test
    public void toArrayHoldsTheReadyAndTheWaitingTasksOnce() {
        DependencyQueue queue = new DependencyQueue();
        Job first = new Job("first", 1);
        Job second = new Job("second", 5);
        second.addDependency(first);
        queue.offer(first);
        queue.offer(second);
        queue.peek();
        // The result must have exactly two entries, each task once, in offer order, so toArray is
        // expected to return an array sized to the tasks rather than the given four-slot one.
        assertEquals(Arrays.asList(first, second), Arrays.asList(queue.toArray(new Job[4])));
    }
}
