/*
 * Abstract class that declares no fields, constructors or methods.
 */
package video.guard;

public abstract class BaseHolder {
}
