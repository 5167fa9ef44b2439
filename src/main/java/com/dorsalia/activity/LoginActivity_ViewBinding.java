/*
 * Binds LoginActivity's views and click handlers to the layout and undoes that on unbind. The
 * constructor looks up each required view by id, assigns the five view fields on the target, and
 * attaches debouncing click listeners that call onForgotPassword, onRegister, onClose and onLogin.
 * The four clicked views are kept so unbind can remove their listeners, and unbind clears the
 * target's fields and may run only once.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class LoginActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which is how a second unbind is detected.
	 */
	private LoginActivity target;

	private View txtForgotPassView;
	private View txtRegisterView;
	private View imgCloseView;
	private View btnLoginView;

	@UiThread
	public LoginActivity_ViewBinding(LoginActivity activity) {
		// Uses the window's decor view as the root, so ids anywhere in the activity's content are
		// found.
		this(activity, activity.getWindow().getDecorView());
	}

	@UiThread
	public LoginActivity_ViewBinding(final LoginActivity target, View source) {
		this.target = target;

		View view;
		target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", TextInputEditText.class);
		target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", TextInputEditText.class);
		// One lookup serves both the field and the click handler; castView then checks the view is
		// a TextView.
		view = Utils.findRequiredView(source, R.id.txtForgotPass, "field 'txtForgotPass' and method 'onForgotPassword'");
		target.txtForgotPass = Utils.castView(view, R.id.txtForgotPass, "field 'txtForgotPass'", TextView.class);
		txtForgotPassView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onForgotPassword();
			}
		});
		view = Utils.findRequiredView(source, R.id.txtRegister, "field 'txtRegister' and method 'onRegister'");
		target.txtRegister = Utils.castView(view, R.id.txtRegister, "field 'txtRegister'", TextView.class);
		txtRegisterView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onRegister();
			}
		});
		target.RootView = Utils.findRequiredViewAsType(source, R.id.RootView, "field 'RootView'", ViewGroup.class);
		// imgClose and btnLogin carry only click handlers, so no field on the target is assigned
		// for them.
		view = Utils.findRequiredView(source, R.id.imgClose, "method 'onClose'");
		imgCloseView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClose();
			}
		});
		view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onLogin'");
		btnLoginView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onLogin();
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		LoginActivity target = this.target;
		// Throws IllegalStateException when bindings were already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.txtEmail = null;
		target.txtPassword = null;
		target.txtForgotPass = null;
		target.txtRegister = null;
		target.RootView = null;

		txtForgotPassView.setOnClickListener(null);
		txtForgotPassView = null;
		txtRegisterView.setOnClickListener(null);
		txtRegisterView = null;
		imgCloseView.setOnClickListener(null);
		imgCloseView = null;
		btnLoginView.setOnClickListener(null);
		btnLoginView = null;
	}
}
