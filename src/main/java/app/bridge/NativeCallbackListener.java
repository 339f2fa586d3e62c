/*
 * Declares an interface that adds no members to the b_2 type it extends.
 */
package app.bridge;

import e1.b_2;

public interface NativeCallbackListener extends b_2 {
}
