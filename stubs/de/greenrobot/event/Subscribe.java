// Stand-in for the @Subscribe annotation of EventBus (not in eventbus 2.4.0, which finds onEvent* methods by name).
package de.greenrobot.event;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an event handler; EventBus 2.4 dispatches by the onEvent* method names, so this only documents the thread mode. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Subscribe {
    ThreadMode threadMode() default ThreadMode.PostThread;
}
