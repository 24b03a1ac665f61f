/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.bramerix.mvp.presenter;

    public interface IPersonPage{
    }
