/*
 * Tracks BaseFragment objects in a local stack beside a FragmentManager back stack. Pushing only
 * records the fragment; popping removes it and pops the manager's back stack once, so
 * setFragmentManager must run before any pop.
 */
package com.elvomex.galaxy360.view.utils;

import android.support.v4.app.FragmentManager;

import com.elvomex.galaxy360.BaseFragment;

import java.util.Stack;

/**
 * Fragment栈。封装了什么时候入栈，什么时候出栈
 */
public class FragmentStack {

	private FragmentManager fm;
	
	private Stack<BaseFragment> mfragmentStack = new Stack<BaseFragment>();
	
	public void setFragmentManager(FragmentManager fm) {
		this.fm = fm;
	}
	
	public void popfragment(BaseFragment fragment) {
		// 注意：这里不是像activity那样直接finish就行的，fragment还需要backstack的栈进行管理
		if (fragment != null) {
			mfragmentStack.remove(fragment);
			
			fm.popBackStack();
		}
	}

	public BaseFragment currentfragment() {
		// The top is the last pushed fragment, or null when empty.
		return mfragmentStack.isEmpty() ? null : mfragmentStack.lastElement();

	}

	public void pushfragment(BaseFragment fragment) {
		mfragmentStack.add(fragment);
	}

	public void popAllfragmentExceptOne(Class<BaseFragment> cls) {
		while (true) {
			BaseFragment fragment = currentfragment();
			if (fragment == null) {
				break;
			}
			// Stops on an exact class match only; a subclass of cls is popped.
			if (fragment.getClass().equals(cls)) {
				break;
			}
			popfragment(fragment);
		}
	} 
	
	public int getFragmentSize() {
		return mfragmentStack.size();
	}
}
