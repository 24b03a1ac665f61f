/*
 * Tracks whether a subscription has ended by swapping an optional Action0 held in an atomic
 * reference for a shared sentinel; unsubscribe runs the held action at most once, and
 * isUnsubscribed only checks for the sentinel.
 */
package rx.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;
import rx.functions.Action0;

public final class BooleanSubscription implements Subscription
{
  // Sentinel stored once the subscription has been unsubscribed
  static final Action0 EMPTY_ACTION = new Action0()
  {
    @Override
    public void call()
    {
    }
  };
  final AtomicReference<Action0> actionRef;

  public BooleanSubscription()
  {
    this.actionRef = new AtomicReference<>();
  }

  private BooleanSubscription(Action0 action)
  {
    this.actionRef = new AtomicReference<>(action);
  }

  public static BooleanSubscription create()
  {
    return new BooleanSubscription();
  }

  public static BooleanSubscription create(Action0 action)
  {
    return new BooleanSubscription(action);
  }

  @Override
  public boolean isUnsubscribed()
  {
    return this.actionRef.get() == EMPTY_ACTION;
  }

  @Override
  public void unsubscribe()
  {
    Action0 previous;
    if (this.actionRef.get() != EMPTY_ACTION)
    {
      // getAndSet lets only the thread that swaps out a non-sentinel value run it; a racing caller
      // gets the sentinel back and does nothing.
      previous = this.actionRef.getAndSet(EMPTY_ACTION);
      if ((previous != null) && (previous != EMPTY_ACTION))
        previous.call();
    }
  }
}
