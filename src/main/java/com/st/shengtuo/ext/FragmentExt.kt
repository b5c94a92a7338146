package com.st.shengtuo.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * Runs func on a new transaction and commits it allowing state loss
 * @param func FragmentTransaction.() -> FragmentTransaction
 */
fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
    // Committing with state loss lets this run after onSaveInstanceState without throwing, but the
    // change can be lost if the activity is later restored. The commit is asynchronous.
    beginTransaction().func().commitAllowingStateLoss()
}

fun FragmentActivity.addFragment(fragment: Fragment, frameId: Int) {
    supportFragmentManager.inTransaction { add(frameId, fragment) }
}

/**
 * Fragment
 * @receiver FragmentTransaction
 * @param fragment Fragment
 * @param frameId Int
 */
fun FragmentTransaction.addFragment(fragment: Fragment, frameId: Int) {
    // This commits the receiver, so it cannot be committed again afterwards.
    add(frameId, fragment).commitAllowingStateLoss()
}
fun FragmentActivity.showFragment(fragment: Fragment) {
    supportFragmentManager.inTransaction { show(fragment) }
}
/**
 * Fragment
 * @receiver FragmentTransaction
 * @param fragment Fragment
 */
fun FragmentTransaction.showFragment(fragment: Fragment) {
    show(fragment).commitAllowingStateLoss()
}

/**
 * The transaction is returned uncommitted; the fragment stays visible until the caller commits it.
 */
fun FragmentActivity.hideFragment(fragment: Fragment): FragmentTransaction {
     return  supportFragmentManager.beginTransaction().hide(fragment)
}

/**
 * Fragment
 * @receiver FragmentActivity
 */
fun FragmentActivity.getTransaction():FragmentTransaction{
   return supportFragmentManager.beginTransaction()
}
