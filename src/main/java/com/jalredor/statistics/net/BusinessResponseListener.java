/*
 * Callback base whose four methods do nothing by default, so subclasses override only the outcomes
 * they need.
 */
package com.jalredor.statistics.net;

import com.jalredor.statistics.model.BusinessBaseObject;

@SuppressWarnings("ALL")
public abstract class BusinessResponseListener<T extends BusinessBaseObject>{
     public void onSuccess(T object){};
     public void onError(T object){};
     public void onFail(T object){};
     public void onFinish(T object){};
}
