/*
 * Shows a bottom sheet with three wheel pickers for mode, temperature and fan speed, all bound to
 * one Schedule that the wheels edit in place. The constructor builds the label arrays and picks
 * Celsius or Fahrenheit labels from the current device status. builderDialog then inflates the
 * layout, wires the buttons and wheels, and moves each wheel to match the schedule. Each wheel
 * change is converted back to the server's encoding and written straight into that Schedule, so
 * the caller reads the result from the same object. The schedule and the confirm listener must
 * both be set before builderDialog, because both are read while the view is built.
 */
package com.branoro.ai.aircondition.activities.timer;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.climate.carrier.R;
import com.example.mideatest.network.Content;
import com.branoro.ac.oversea.beans.Schedule;

import com.branoro.widget.OnWheelChangedListener;
import com.branoro.widget.WheelView;
import com.branoro.widget.adapters.ArrayWheelAdapter;

public class ScheduleDialog implements OnWheelChangedListener{
 
	private Context mContext;
	private Display mDisplay;
	private Dialog mDialog;
    private WheelView mModeWheel, mTempWheel, mFanWheel;
   	private View mView;
   	private Schedule mSchedule;

    private String[] mModeContent, mTempContent, mFanContent;
    /**
     * Celsius labels run from 17 to 30, and a wheel index is the degree value minus 17, so 24℃
     * sits at index 7.
     */
    private String[] sTemC = new String[]{"17℃","18℃","19℃","20℃","21℃","22℃","23℃","24℃","25℃","26℃","27℃","28℃","29℃","30℃"};
    /**
     * Fahrenheit labels run from 62 to 86, which is 25 entries, and an index is the degree value
     * minus 62, so 72℉ sits at index 10.
     */
    private String[] sTemF = new String[]{"62℉","63℉","64℉","65℉","66℉","67℉","68℉","69℉","70℉", "71℉", "72℉", "73℉", "74℉", "75℉", "76℉", "77℉", "78℉",
    		"79℉", "80℉", "81℉", "82℉", "83℉", "84℉", "85℉", "86℉"};

	/**
	 * Confirm-button handler supplied by the caller; it is attached only when the view is built,
	 * so setting it later does not reach a dialog that is already built.
	 */
	View.OnClickListener mOnClickListener;
 	
	public ScheduleDialog(Context context){
		this.mContext = context;
		init();
	}

    /**
     * Runs from the constructor, so the label arrays exist before any view does; a null device
     * status falls back to Celsius, and only a tempUnit of 1 selects Fahrenheit.
     */
    public void init() {
		mDisplay = ((WindowManager) mContext.getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		// This order fixes the wheel indices that the mode conversion methods below rely on: 0 is
		// dry, 1 auto, 2 cool, 3 heat and 4 fan.
		mModeContent = new String[]{getContext().getResources().getString(R.string.dry_), 
				getContext().getResources().getString(R.string.auto_), getContext().getResources().getString(R.string.cool_),
				getContext().getResources().getString(R.string.heat_), getContext().getResources().getString(R.string.fan_)};
		mTempContent = sTemC;
		if (Content.currstatus != null && Content.currstatus.tempUnit  == 1)
			mTempContent = sTemF;
		// Index 0 is the auto entry, which matches the wind conversion that maps server value 4 to
		// index 0.
		mFanContent = new String[]{getContext().getResources().getString(R.string.Auto),
				getContext().getResources().getString(R.string.Low), getContext().getResources().getString(R.string.schedule_medium),
				getContext().getResources().getString(R.string.High)};
        }

    private void initView(){
		mView  = LayoutInflater.from(mContext).inflate(R.layout.dialog_schedule, null);
          // Stretches the sheet to the full display width.
          mView.setMinimumWidth(mDisplay.getWidth());
  	    mModeWheel = (WheelView) mView.findViewById(com.branoro.R.id.mode);
        mTempWheel = (WheelView) mView.findViewById(com.branoro.R.id.temperature);
        mFanWheel = (WheelView) mView.findViewById(R.id.fan);
        mView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
          	 @Override
          	 public void onClick(View v) {
          	 getDialog().dismiss();
          	 }
          });
  	    // The listener is read at this point, so setOnClickListener must be called before
  	    // builderDialog; a null listener leaves the confirm button with no handler.
  	    mView.findViewById(R.id.confirm_btn).setOnClickListener(getOnClickListener());
  	    updateWheelView();
    }
    
    private void updateWheelView(){      
        mModeWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mModeContent));
        mModeWheel.setVisibleItems(5);
        mModeWheel.setCyclic(false);
        mModeWheel.setVisibility(View.VISIBLE); 
  
        mTempWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mTempContent));
        mTempWheel.setVisibleItems(5);
        // Only the temperature wheel wraps, so scrolling past the last label comes back to the
        // first one.
        mTempWheel.setCyclic(true);
        mTempWheel.setVisibility(View.VISIBLE);
        
        mFanWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mFanContent));
        mFanWheel.setVisibleItems(5);
        mFanWheel.setCyclic(false);
        mFanWheel.setVisibility(View.VISIBLE);
        
        // The listeners are registered before initData sets the current items, so any change
        // callback those calls produce writes the same values back into the schedule through the
        // inverse conversions.
        mModeWheel.addChangingListener(this);   
        mTempWheel.addChangingListener(this);   
        mFanWheel.addChangingListener(this); 
        
        initData();
    }
    
    private void initData(){
    	// Without a schedule the wheels stay at their initial positions.
    	if (this.getSchedule() == null) return;
    	
    	mModeWheel.setCurrentItem(toLocalModeValue(this.getSchedule().getMode()));
    	mFanWheel.setCurrentItem(toLocalWindValue(this.getSchedule().getWind()));

    	// This compares array identity, not contents, so it holds only while mTempContent is the
    	// sTemF array itself; for example, 72℉ gives 72 - 62 = 10.
    	if (mTempContent == sTemF)
    		mTempWheel.setCurrentItem(this.getSchedule().getTemperature()- 62);
    	else
    		mTempWheel.setCurrentItem(this.getSchedule().getTemperature()- 17);
    }
    
 
    public void builderDialog(){
        this.initView();
		mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
		mDialog.setContentView(mView);
		Window dialogWindow = mDialog.getWindow();
		// Anchors the sheet to the bottom edge; the zero x and y set below add no offset from that
		// anchor.
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		mDialog.setCancelable(false);
		// A tap outside the sheet dismisses it; the cancel button dismisses it through getDialog,
		// which is assigned only in this method.
		mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();	
    }
 

	public Schedule getSchedule() {
		return mSchedule;
	}

	public void setSchedule(Schedule schedule) {
		this.mSchedule = schedule;
	}

	public Context getContext() {
		return mContext;
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	public Display getDisplay() {
		return mDisplay;
	}

	public void setDisplay(Display display) {
		this.mDisplay = display;
	}

	public Dialog getDialog() {
		return mDialog;
	}

	public void setDialog(Dialog dialog) {
		this.mDialog = dialog;
	}


	public WheelView getModeWheel() {
		return mModeWheel;
	}

	public void setModeWheel(WheelView modeWheel) {
		this.mModeWheel = modeWheel;
	}

	public WheelView getTempWheel() {
		return mTempWheel;
	}

	public void setTempWheel(WheelView tempWheel) {
		this.mTempWheel = tempWheel;
	}

	public WheelView getFanWheel() {
		return mFanWheel;
	}

	public void setFanWheel(WheelView fanWheel) {
		this.mFanWheel = fanWheel;
	}

	public View getView() {
		return mView;
	}

	public void setView(View view) {
		this.mView = view;
	}

	public String[] getModeContent() {
		return mModeContent;
	}

	public void setModeContent(String[] modeContent) {
		this.mModeContent = modeContent;
	}

	public String[] getTempContent() {
		return mTempContent;
	}

	public void setTempContent(String[] tempContent) {
		this.mTempContent = tempContent;
	}

	public String[] getFanContent() {
		return mFanContent;
	}

	public void setFanContent(String[] fanContent) {
		this.mFanContent = fanContent;
	}
  

    public View.OnClickListener getOnClickListener() {
		return mOnClickListener;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.mOnClickListener = onClickListener;
	}
 

	/**
	 * Writes each wheel move straight into the schedule; the wheel is identified by reference, and
	 * newValue is its new index.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		Log.i("JUNE","newValue="+newValue);
		
		if (wheel ==  mModeWheel) {
			Log.i("JUNE","mModeWheel newValue="+newValue);
			getSchedule().setMode(toServerModeValue(newValue));
		}
		else if (wheel ==mTempWheel) {
            Log.i("JUNE","mTempWheel newValue="+newValue);
            // This is the inverse of the offset in initData: index 10 stores 72 on the Fahrenheit
            // wheel and 27 on the Celsius wheel.
            if (mTempContent == sTemF)
            	getSchedule().setTemperature(newValue + 62);
            else
            	getSchedule().setTemperature(newValue + 17);
		}
		else if (wheel == mFanWheel) {
            Log.i("JUNE","mFanWheel newValue="+newValue);
			getSchedule().setWind(toServerWindValue(newValue));
		}
		
	}
	
	
	// Server value to wheel index: mode 3 -> 0, 4 -> 3, 5 -> 4; wind 4 (auto) -> 0
	
	public  int toLocalModeValue(int mode) {
		// Server values 1 and 2, like any other value not listed, pass through unchanged, so auto
		// and cool keep the same number on both sides.
		if (mode == 3)
			mode = 0;
		else if (mode == 4)
			mode = 3;
		else if (mode == 5)
			mode = 4;
		return mode;
	}
	public  int toLocalWindValue(int wind) {
		// Any value other than 4 passes through unchanged, so 1, 2 and 3 land on the Low, medium
		// and High entries.
		if (wind == 4)
			wind = 0;
		return wind;
	}
	// Wheel index to server value
	public  int toServerModeValue(int mode) {
		// Inverse of toLocalModeValue: index 0 becomes 3, 3 becomes 4, 4 becomes 5, and 1 and 2
		// stay the same.
		if (mode == 0)
			mode = 3;
		else if (mode == 3)
			mode = 4;
		else if (mode == 4)
			mode = 5;
		return mode;
	}
	public  int toServerWindValue(int wind) {
		// Index 0, the auto entry, becomes 4; indices 1 to 3 are sent as they are.
		if (wind == 0)
			wind = 4;
		return wind;
	}

}
