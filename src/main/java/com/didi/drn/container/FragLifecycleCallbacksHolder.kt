/*
 * Turns fragment pause and resume callbacks into DRN app show and hide events, so that in stack
 * mode "1" only the DRN page on top of a FragmentManager's list counts as visible. The last entry
 * of fm.fragments is taken as the top. Each callback compares the fragment being paused or resumed
 * with that top, checking DRNFragment type, stackMode and bundleName. Pauses call onAppShow or
 * onAppHide on the DRNFragments involved, while resumes also send emitAppHideEvent2 to pooled
 * engines. Both callbacks catch and print any exception, so a failure never reaches the
 * FragmentManager's dispatch.
 */
package com.didi.drn.container

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel

import com.didi.drn.DRNEngine
import com.didi.drn.util.Logger

/**
 * As a ViewModel, the holder and its callbacks object outlive configuration changes of its owner.
 * Registering callbacks with a FragmentManager is left to the caller.
 */
class FragLifecycleCallbacksHolder  : ViewModel(){


    private val tag = "FragLifecycleCallbacksH"
    var paused: Boolean = false

     /**
      * Keeps no state between calls; every decision is made from fm.fragments at the moment of the
      * callback.
      */
     val callbacks =  object : FragmentManager.FragmentLifecycleCallbacks() {
         override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
             super.onFragmentPaused(fm, f)
             try {
                 // The top is null when the manager holds no fragments. The outer branch below
                 // handles a paused fragment that is not the top while the top is resumed. The
                 // else branch handles the top fragment itself pausing.
                 val topFragment = fm.fragments.lastOrNull()

                 // 1. 有_DRNFragment在Pause, 且new hide事件
                 //2. 并且 TopFragment !=null, 且TopFragment Resume且 new show事件
                 if (topFragment != f && topFragment != null && topFragment.isResumed ) {
                     //有DRNFragment在Pause
                     if (f is DRNFragment) {

                         // stackMode 为1，且当前Pause的bundle和top的一致时，不向DRN框架报Hide事件
                         if(f?.drnInstanceConfig?.stackMode == "1"){
                             //有DRNFragment在Pause, 且当前启动的也是在resume的是DRNFragment，检查bundle和top的一致
                             if( topFragment.isResumed &&  topFragment is DRNFragment ) {
                                // Equal bundleNames, including both null, send nothing, so moving
                                // between pages of one bundle gives no show or hide. Example:
                                // paused A in mode "1" with a resumed top B of another bundle also
                                // in mode "1" gives B.onAppShow and then A.onAppHide. If B's
                                // stackMode is not "1", neither call is made.
                                if(topFragment.drnInstanceConfig?.bundleName== f.drnInstanceConfig?.bundleName){
                                }else{
                                    //检查topFragment的stackMode，为1时topFragment发送Show事件，f发送Hide事件
                                    if(topFragment.drnInstanceConfig?.stackMode == "1"){
                                        topFragment.onAppShow()
                                        f.onAppHide()
                                    }
                                }
                             }

                             // A top that is not a DRNFragment always hides the paused stack-mode
                             // DRNFragment, whatever kind of fragment that top is.
                             if (topFragment !is DRNFragment) {
                                 //top fragment不是DRNFragment其他Fragment,不管如何都要对前DRNFragment发送Hide事件
                                 f.onAppHide()
                             }
                         }
                     }
                     //TopFragment是DRNFragment, 且Pause的不是DRNFragment
                     if (f !is DRNFragment && topFragment is DRNFragment) {
                         // Runs whatever the top's stackMode is, unlike the DRN-to-DRN case above,
                         // which requires "1" on both sides.
                         topFragment.onAppShow()
                     }
                 }else if (topFragment == f  && f is DRNFragment) {
                     //Pause的DRNFragment就是TopFragment
                     // stackMode 为1
                     if(f?.drnInstanceConfig?.stackMode == "1"){
                         // When the top DRNFragment itself pauses, it is hidden only in stack mode
                         // "1"; in other modes nothing is sent.
                         f.onAppHide()
                     }

                 }

                 Logger.logWithTag(
                     "FragmentLifecycleCallbacks",
                     "onFragmentPaused() called with: f = $f ,this =${fm.fragments} "
                 )
                 Logger.logWithTag(
                     "FragmentLifecycleCallbacks", "onFragmentPaused() called with: f isResumed= ${f.isResumed} ,isAdded= ${f.isAdded} ," +
                             "isVisible= ${f.isVisible} ,isDetached= ${f.isDetached}" +
                             ",isRemoving= ${f.isRemoving}" +
                             ",isHidden= ${f.isHidden}"
                 )
                 Logger.logWithTag(
                     "FragmentLifecycleCallbacks", "onFragmentPaused() called with: topFragment isResumed= ${topFragment?.isResumed} ,isAdded= ${topFragment?.isAdded} ," +
                             "isVisible= ${topFragment?.isVisible} ,isDetached= ${topFragment?.isDetached}" +
                             ",isRemoving= ${topFragment?.isRemoving}" +
                             ",isHidden= ${topFragment?.isHidden}"
                 )
             }catch (e:Exception){
                 // Any exception, including one from a DRNFragment show or hide handler, is
                 // printed and dropped. The remaining logging is skipped, but the fragment pause
                 // goes on.
                 e.printStackTrace()
             }


         }

         override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
             super.onFragmentResumed(fm, f)
             try {

                 // Events go out only when the resumed fragment is this top and is both resumed
                 // and visible. A fragment resuming underneath another one sends nothing.
                 val topFragment = fm.fragments.lastOrNull()
                 Logger.logWithTag(
                     "FragmentLifecycleCallbacks",
                     "onFragmentResumed() called with: f = $f ,this = ${fm.fragments}"
                 )
                 Logger.logWithTag(
                     "FragmentLifecycleCallbacks", "onFragmentResumed() called with: f isResumed= ${f.isResumed} ,isAdded= ${f.isAdded} ," +
                             "isVisible= ${f.isVisible} ,isDetached= ${f.isDetached}" +
                             ",isRemoving= ${f.isRemoving}" +
                             ",isHidden= ${f.isHidden}"
                 )
                 Logger.logWithTag(
                     "FragmentLifecycleCallbacks", "onFragmentResumed() called with: topFragment isResumed= ${topFragment?.isResumed} ,isAdded= ${topFragment?.isAdded} ," +
                             "isVisible= ${topFragment?.isVisible} ,isDetached= ${topFragment?.isDetached}" +
                             ",isRemoving= ${topFragment?.isRemoving}" +
                             ",isHidden= ${topFragment?.isHidden}"
                 )

                 //1. 顶部栈是正在resume的Fragment时，通知其他ReactHost发送Hide事件
                 if (topFragment == f && f.isResumed && f.isVisible) {
                     // A resumed DRNFragment whose stackMode is not "1" sends no events at all.
                     if (f is DRNFragment) {
                         // stackMode 为1
                         if(f?.drnInstanceConfig?.stackMode == "1"){
                             // 1.1. 是DRNFragment的情况下, 非当前Bundle就需要Hide.

                             f.onAppShow()

                             // Each pooled engine whose key bundleName differs from the resumed
                             // page's bundle gets emitAppHideEvent2, and the engine for the same
                             // bundle is skipped. Example: with pool keys A, B and C and a resumed
                             // page of bundle B, only A and C get hide.
                             DRNEngine.reactHostPool.pool.entries.forEach {
                                 Logger.logWithTag("FragmentLifecycleCallbacks","getEnginePool() called emitAppHideEvent ${it.key.bundleName}")
                                 if(f.drnInstanceConfig?.bundleName != it.key.bundleName){
                                     Logger.logWithTag("FragmentLifecycleCallbacks","getEnginePool() called emitAppHideEvent ${it.key.bundleName}")
                                     it.value.emitAppHideEvent2()
                                 }
                             }
                         }
                     }
                     //1.2
                     if (f !is DRNFragment) {
                         //发送至所有DRN对象
                         DRNEngine.reactHostPool.pool.entries.forEach {
                             // A resumed fragment that is not a DRNFragment hides every pooled
                             // engine, with no bundle filter.
                             it.value.emitAppHideEvent2()
                         }
                     }
                 }
             }catch (e:Exception){
                 e.printStackTrace()
             }


         }

     }
}
