package com.branoro.air.ui.version4.activity;

/**
 * The base of the screens that host fragments. {@link JBaseActivity} is already a FragmentActivity
 * with the same template steps, so this only names it for those screens.
 */
public abstract class JBaseFragmentActivity extends JBaseActivity {
}
