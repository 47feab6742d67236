/*
 * A SurfaceView that hosts a shared list of Renderable objects and drives them with two background
 * threads. The draw thread locks the canvas about every 20 ms and calls Draw on each object in
 * list order. The logic thread calls Monitor on the game instance, then Update on each object,
 * about every 40 ms. Touches are offered to the objects in the same order. Every read or change of
 * the list holds the list's own lock. surfaceCreated starts both threads and surfaceDestroyed
 * clears their run flags.
 */
package com.jalrebex.pocketpoliticians;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jalrebex.pocketpoliticians.GameSystem.GameInstance;
import com.jalrebex.pocketpoliticians.engine.Renderable;

import java.util.ArrayList;

public class BattleView extends SurfaceView implements SurfaceHolder.Callback {
	
	/**
	 * Both threads are only started in surfaceCreated, and are replaced there once they have
	 * terminated.
	 */
	private UXThread uxThread = new UXThread();
	private LOGICThread logicThread = new LOGICThread();
	/**
	 * List order is the draw order, so later entries paint over earlier ones, and it is also the
	 * order in which touches are offered. The UI thread and both worker threads use it, always
	 * under synchronized (objects).
	 */
	private ArrayList<Renderable> objects = new ArrayList<Renderable>();
	/**
	 * This is taken at construction and reassigned by the surface callbacks. The draw thread reads
	 * it for every frame.
	 */
	private SurfaceHolder holder = getHolder();
    /**
     * This is assigned by the owning activity. While it is null, the logic thread skips Monitor.
     */
    public GameInstance ptrInstance;

    public BattleView(Context context) {
        super(context);

        holder.addCallback(this);
    }

    public BattleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        holder.addCallback(this);
    }
    
    public void ClearScene(){
    	synchronized (objects) {
    		objects.clear();
    	}
	}
    
    
    public void AddRenderable(Renderable objectToAdd){
    	synchronized (objects) {
    		objects.add(objectToAdd);
    	}
    }
    
    /**
     * The first object that returns true consumes the touch, and later objects never see it. The
     * lock is held while handlers run. Java monitors are reentrant, so a handler on this thread
     * can call ClearScene or AddRenderable without deadlock.
     */
    public void onWorldTouch(float x, float y){
    	synchronized (objects) {
	    	for (int i = 0; i < objects.size(); i++) {
	    		boolean isHandled = objects.get(i).onWorldTouch(x, y);
	    		if(isHandled) return;
	    	}
    	}
    	
    }

   

    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int w, int h) {

        this.holder = surfaceholder;
        Log.d("INFO", "Surface Changed");
    }

    public void surfaceCreated(SurfaceHolder holder) {

        Log.d("INFO", "Starting Thread");
        this.holder = holder;
        // A finished thread can't be started again, so it is replaced after the surface comes back.
        if (uxThread.getState() == Thread.State.TERMINATED) uxThread = new UXThread();
        if (logicThread.getState() == Thread.State.TERMINATED) logicThread = new LOGICThread();
        // The flags must be true before start, or run's while loop would exit at once.
        uxThread.mRunning = true;
        logicThread.mRunning = true;
        
        try {
            // If the surface comes back before an old thread has left its loop, that thread is
            // still alive and keeps running with its flag set true again. It is not started twice.
            if (!uxThread.isAlive())
                uxThread.start();
            if (!logicThread.isAlive())
            	logicThread.start();
        } catch(Exception ex) {}
    }

    /**
     * This only clears the flags and does not wait. Each thread finishes its current pass and then
     * exits.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        uxThread.mRunning = false;
        logicThread.mRunning = false;
        Log.d("INFO", "Destroying surface");
    }

    private class UXThread extends Thread{

        /**
         * Volatile, so the UI thread's write ends the loop.
         */
        private volatile boolean mRunning = false;


        public void run() {

            Canvas c = null;

            while (mRunning) {
                try {
                    c = holder.lockCanvas();

                    synchronized (holder) {
                        doDraw(c);
                    }


                    // Sleep a little
                    Thread.sleep(20);
                } catch(Exception error) {
                    Log.e("ERROR", "Drawing failed", error);
                } finally {
                    // The canvas is posted even when drawing threw, so the surface can be locked
                    // again next frame.
                    if (c != null) holder.unlockCanvasAndPost(c);
                }
            }
        }

        private void doDraw(Canvas c) {
            synchronized (objects) {
	            for (int i = 0; i < objects.size(); i++) {
	            	objects.get(i).Draw(c);
	    		}
            }
        }
    }
    
    private class LOGICThread extends Thread{
    	private volatile boolean mRunning = false;
        public void run(){
        	while (mRunning) {
        		if(ptrInstance != null)
        		{
        			ptrInstance .Monitor();
        		}
        		
        		synchronized (objects) {
        			// Updates run under the list lock, so a frame is never drawn from a
        			// half-updated list. Update code that rebuilds the scene re-enters the lock on
        			// this thread.
        			for (int i = 0; i < objects.size(); i++) objects.get(i).Update();
				}
        		// The sleep is outside the lock, so drawing and touches are not held back for it.
        		try {
    		 		Thread.sleep(40);
        		} catch(Exception error) {}
        	}
        }
    }
}
