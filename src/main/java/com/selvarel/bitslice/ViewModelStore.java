package com.selvarel.bitslice;

import java.util.HashMap;

/**
 * Keeps {@link ViewModel}s by key.
 * 
 * @see ViewModel
 */
public class ViewModelStore {

	private final HashMap<String, ViewModel> map = new HashMap<>();

	/**
	 * Replacing a key calls onCleared on the old model. Putting the same instance again under its
	 * key clears the model that stays stored.
	 */
	final void put(String key, ViewModel viewModel) {
		ViewModel oldViewModel = map.put(key, viewModel);
		if (oldViewModel != null) {
			oldViewModel.onCleared();
		}
	}

	final ViewModel get(String key) {
		return map.get(key);
	}

	/**
	 * Clear internal storage and notify ViewModels that they are no longer
	 * used.
	 */
	public final void clear() {
		for (ViewModel vm : map.values()) {
			vm.onCleared();
		}
		map.clear();
	}
}
