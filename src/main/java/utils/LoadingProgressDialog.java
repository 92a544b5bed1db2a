/*
 * ProgressDialog that shows the loading_progress_dialog layout as its content and never closes on
 * an outside touch, while back-key cancelling is chosen by the caller.
 */
package utils;

import air.com.bbfriend.ddsz.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class LoadingProgressDialog extends ProgressDialog {

        private boolean isCanBack;

        private View mLayout;


        public LoadingProgressDialog(Context context, boolean isCanBack) {
                super(context);
                // Inflated with no parent here and set as content in onCreate.
                this.mLayout = LayoutInflater.from(context).inflate(R.layout.loading_progress_dialog, null);
                this.isCanBack = isCanBack;
                this.setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(mLayout);
                // Decides back-key cancelling only, as the constructor already turned off
                // outside-touch cancelling.
                setCancelable(isCanBack);
        }
}
