package rx.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;
import rx.functions.Action0;

public final class BooleanSubscription implements Subscription
{
  // Sentinel stored once the subscription has been unsubscribed
  static final Action0 b = new Action0()
  {
    @Override
    public void call()
    {
    }
  };
  final AtomicReference<Action0> a;

  public BooleanSubscription()
  {
    this.a = new AtomicReference<>();
  }

  private BooleanSubscription(Action0 action)
  {
    this.a = new AtomicReference<>(action);
  }

  public static BooleanSubscription a()
  {
    return new BooleanSubscription();
  }

  public static BooleanSubscription a(Action0 action)
  {
    return new BooleanSubscription(action);
  }

  @Override
  public boolean isUnsubscribed()
  {
    return this.a.get() == b;
  }

  @Override
  public void unsubscribe()
  {
    Action0 previous;
    // The plain read skips the write once unsubscribed; getAndSet hands the action to only one of
    // several concurrent callers, so it runs at most once.
    if ((Action0)this.a.get() != b)
    {
      previous = this.a.getAndSet(b);
      // Null when created without an action.
      if ((previous != null) && (previous != b))
        previous.call();
    }
  }
}
