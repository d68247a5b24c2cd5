// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.*;

public class PlayerInventory {
	private final List<ItemStack> items = new ArrayList<>();

	public void addItem(ItemStack... items) {
		this.items.addAll(Arrays.asList(items));
	}

	/**
	 * Counts stacks equal in type and name.
	 */
	public boolean containsAtLeast(ItemStack item, int amount) {
		return items.stream().filter(i -> i.type == item.type && Objects.equals(i.meta.getDisplayName(), item.meta.getDisplayName()))
				.count() >= amount;
	}

	public void clear() {
		items.clear();
	}
}
