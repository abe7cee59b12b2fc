/*
 * Home screen fragment that sends taps on its tiles to other activities and toggles the camera
 * torch. initView registers the fragment as the click listener for six views and fetches the
 * CameraManager that the torch branch of onClick uses, so it has to run before any click. The
 * torch on/off state is a persisted boolean under isFlashLight, flipped before the camera call is
 * made.
 */
package com.talreto.work.magnifier.fragment

import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraManager
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.seldato.basic.base.BaseFragment
import com.star.sky.magnifier.R
import com.talreto.work.magnifier.activity.AccelerationActivity
import com.talreto.work.magnifier.activity.CameraActivity
import com.talreto.work.magnifier.activity.ClearActivity
import com.talreto.work.magnifier.activity.MagnifyImageActivity
import com.talreto.work.magnifier.activity.MainActivity
import com.talreto.work.magnifier.activity.UserActivity
import com.talreto.work.magnifier.presenter.FragmentPresenter
import com.luck.picture.lib.tools.SPUtils

class MagnifierFragment: BaseFragment<MagnifierFragment,FragmentPresenter, MainActivity>() ,View.OnClickListener{

    override fun getLayoutId(): Int {
       return R.layout.fragment_magnifier
    }
    /**
     * Set in initView; the torch helpers throw if they run before that.
     */
    lateinit var manager: CameraManager
    override fun initView(view: View) {
        super.initView(view)
        view.findViewById<FrameLayout>(R.id.flMagnifierImage).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.tvMagnifierStart).setOnClickListener(this)
        view.findViewById<FrameLayout>(R.id.flMagnifierLight).setOnClickListener(this)
        view.findViewById<FrameLayout>(R.id.flMagnifierClear).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.llMagnifierHeader).setOnClickListener(this)
        view.findViewById<FrameLayout>(R.id.flMagnifierAcceleration).setOnClickListener(this)
        // context!! throws if the fragment is not attached when the view is initialised.
        manager = context!!.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }
    override fun createPresenter(): FragmentPresenter {
        return FragmentPresenter()
    }

    override fun getFragmentTag(): String {
        return "MagnifierFragment"
    }
    /**
     * Looks up each registered view again and compares it with the clicked one: a match starts
     * that screen, the torch tile toggles the flashlight and returns, and any other view returns
     * without starting anything.
     */
    override fun onClick(v: View?) {
      var intent : Intent ? = null
        if(v==view?.findViewById<FrameLayout>(R.id.flMagnifierImage)){
            intent = Intent(activity, MagnifyImageActivity::class.java)
        }else if(v==view?.findViewById<ImageView>(R.id.tvMagnifierStart)){
            intent = Intent(activity, CameraActivity::class.java)
        }else if(v == view?.findViewById<FrameLayout>(R.id.flMagnifierLight)){
            // The saved flag, not the hardware state, picks the direction: true turns the torch
            // off and false turns it on.
            if(SPUtils.getInstance().getBoolean("isFlashLight")){
                SPUtils.getInstance().put("isFlashLight",false)
                turnOffTorch()
            }else{
                SPUtils.getInstance().put("isFlashLight",true)
                turnOnTorch()
            }
            return
        }else if(v == view?.findViewById<LinearLayout>(R.id.llMagnifierHeader)){
            intent = Intent(activity,UserActivity::class.java)
        }else if(v == view?.findViewById<FrameLayout>(R.id.flMagnifierAcceleration)){
            Log.e(getLogTag(),"onClick: ")
            intent = Intent(activity,AccelerationActivity::class.java)
        }else if(v == view?.findViewById<FrameLayout>(R.id.flMagnifierClear)){
            intent = Intent(activity,ClearActivity::class.java)
        }else{
            return
        }
        startActivity(intent)
    }
    private fun turnOnTorch() {
        try{
            // 手电筒使用的 camera ID
            val cameraId = "0"
            manager.setTorchMode(cameraId, true) // 打开手电筒
        }catch (e:Exception){
             // A failed turn-on puts the flag back to false so the next tap tries to turn it on
             // again.
             SPUtils.getInstance().put("isFlashLight",false)
             e.printStackTrace()
        }
    }
    private fun turnOffTorch() {
        try{
            val cameraId = "0"
            manager.setTorchMode(cameraId, false) // 关闭手电筒
        }catch (e:Exception){
            // A failed turn-off is only printed; the flag has already been set to false by
            // onClick.
            e.printStackTrace()
        }
    }
}
