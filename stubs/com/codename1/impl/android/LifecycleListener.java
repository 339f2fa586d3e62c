// Stand-in for Codename One's Android LifecycleListener, with the obfuscated member names that the
// project implements. Which name stands for which lifecycle step is a guess (the project's bodies
// are all empty): a onResume, b onPause, c onCreate, d onDestroy, e onSaveInstanceState.
package com.codename1.impl.android;

import android.os.Bundle;

public interface LifecycleListener {
    void a();

    void b();

    void c(Bundle savedInstanceState);

    void d();

    void e(Bundle outState);

    void onLowMemory();
}
