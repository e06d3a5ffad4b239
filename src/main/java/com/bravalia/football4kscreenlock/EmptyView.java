/*
 * A blank pager page: a RelativeLayout that inflates empty_view into itself when it is
 * constructed.
 */
package com.bravalia.football4kscreenlock;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class EmptyView  extends RelativeLayout {

    public EmptyView(Context context) {
        super(context);
        init();
    }

    private void init(){
    	RelativeLayout layoutunlock = (RelativeLayout)View.inflate(getContext(), R.layout.empty_view,null);
        this.addView(layoutunlock);
    }
}
