/*
 * Subclasses supply doInBackground. execute calls the open callback on the calling thread, queues
 * the work on the executor, and posts the outcome through a Handler on the main looper.
 */
package com.pribedor.placeapp.controls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground off the main thread. The listener hears onConnectionOpen first, then
 * success or error, all on the main thread.
 */
public abstract class BaseTask {
	/**
	 * A cached pool creates threads as needed and reuses idle ones, so several tasks can run at
	 * the same time.
	 */
	private static final Executor DEFAULT_EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	protected Context mContext;
	protected ApiListener mListener;
	private final Executor mExecutor;

	public BaseTask(Context context, ApiListener listener) {
		this(context, listener, DEFAULT_EXECUTOR);
	}

	/**
	 * Lets a caller choose the executor, for example a single-thread one that runs tasks in order.
	 */
	public BaseTask(Context context, ApiListener listener, Executor executor) {
		mContext = context;
		mListener = listener;
		mExecutor = executor;
	}

	protected abstract Object doInBackground() throws Exception;

	protected void runOnMainThread(Runnable runnable) {
		MAIN.post(runnable);
	}

	public void execute() {
		// This runs before the work is queued, so anything shown here is visible before any result
		// arrives.
		mListener.onConnectionOpen(this);
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final Object output = doInBackground();
					runOnMainThread(new Runnable() {
						@Override
						public void run() {
							mListener.onConnectionSuccess(BaseTask.this, output);
						}
					});
				} catch (final Exception e) {
					runOnMainThread(new Runnable() {
						@Override
						public void run() {
							mListener.onConnectionError(BaseTask.this, e);
						}
					});
				}
			}
		});
	}
}
