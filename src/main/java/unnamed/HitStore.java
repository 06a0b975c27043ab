package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The hits of one tracker, in the order they were sent, until they are dispatched.
 */
final class HitStore extends ConcurrentLinkedQueue {
}
