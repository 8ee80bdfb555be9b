/*
 * Picasso Callback that drives a loading indicator shown in an ImageView. The constructor makes
 * the view visible and starts the AnimationDrawable set as its background. onSuccess and onError
 * both stop that animation and hide the view.
 */
package com.mitevan.helper;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;

public class ImageLoadedCallback implements Callback {
    
	ImageView progressBar;

    public  ImageLoadedCallback(ImageView progBar){
         progressBar=progBar;
         // A background of another drawable type throws ClassCastException; a null background
         // passes the cast, and the null check in the posted task then skips start.
         final AnimationDrawable progressAnimation = (AnimationDrawable) progressBar.getBackground();
         // start runs as a task posted to the view's queue, not inside the constructor.
         progressBar.post(new Runnable() {
             @Override
             public void run() {
                 if (progressAnimation != null)
                     progressAnimation.start();
             }
         });
         progressBar.setVisibility(View.VISIBLE);
    }

    @Override 
    public void onSuccess() {        
        // The stop is posted in the same way, while hiding the view happens at once.
        final AnimationDrawable progressAnimation = (AnimationDrawable) progressBar.getBackground();
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                if (progressAnimation != null)
                    progressAnimation.stop();
            }
        });
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        final AnimationDrawable progressAnimation = (AnimationDrawable) progressBar.getBackground();
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                if (progressAnimation != null)
                    progressAnimation.stop();
            }
        });
        // Like onSuccess, this stops the animation and hides the view.
        progressBar.setVisibility(View.GONE);
    } 
}
