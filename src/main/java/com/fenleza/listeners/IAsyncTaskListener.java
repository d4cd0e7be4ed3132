/*
 * Callback base for async work: start and progress hooks are optional, the result hook is
 * required.
 */
package com.fenleza.listeners;

public abstract  class IAsyncTaskListener {

    public void onPreExecute(){};
    public abstract void onPostExecute(Object result);
    public void onProgressUpdate(Object... vals){};
}
