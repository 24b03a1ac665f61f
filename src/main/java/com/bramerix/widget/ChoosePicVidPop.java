/*
 * Full-screen popup offering two buttons, one for pictures and one for videos, whose click
 * handlers the caller supplies. The constructor inflates the layout and makes the popup focusable.
 * A touch on the root view dismisses it. showPopupWindow toggles: it shows the popup below the
 * anchor with a 20-pixel vertical offset, or dismisses it if it is already showing.
 */
package com.bramerix.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.bramerix.picture4android.R;

public class ChoosePicVidPop extends PopupWindow {  
    
    private View mMenuView;  
    
    private Button btnPic;
    private Button btnVid;
    
    @SuppressWarnings("deprecation")
	public ChoosePicVidPop(Context context)  {
		super();
		
		LayoutInflater inflater = (LayoutInflater) context  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        mMenuView = inflater.inflate(R.layout.pop_choose_picvid, null);
        setContentView(mMenuView);  
        setWidth(LayoutParams.MATCH_PARENT);  
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);// 设置PopupWindow可获得焦点 
        
        btnPic = (Button) mMenuView.findViewById(R.id.btn_pic);
        btnVid = (Button) mMenuView.findViewById(R.id.btn_vid);
        
      //点击外边的地方退出弹窗
        mMenuView.setOnTouchListener(new View.OnTouchListener() {  
             
            public boolean onTouch(View v, MotionEvent event) {  
                dismiss();  
                return true;  
            }  
        });   
	}
    
	public void showPopupWindow(View parent){
        if(!this.isShowing()){  
            //以下拉的方式显示，并且可以设置显示的位置  
            showAsDropDown(parent, 0, 20);  
        }else{  
            dismiss();  
        }
	}

	/**
	 * The listener goes straight onto the button, and the popup does not dismiss itself on a
	 * click, so the listener must do that if needed.
	 */
	public void setVidClickListener(OnClickListener clickListener){
		btnVid.setOnClickListener(clickListener);
	}
	public void setPicClickListener(OnClickListener clickListener){
		btnPic.setOnClickListener(clickListener);
	}
}
