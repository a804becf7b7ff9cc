package com.elnerel.etrust.sdk;

/**
 * Item type whose write, writeTo and compareTo all throw, so it must never reach the writing or
 * sorting steps.
 */
public final class CallSiteIdItem extends DexItem implements Comparable{

	
	public CallSiteIdItem()
	{
		
	}

	@Override
	public DexItemType getItemType() {
		return DexItemType.TYPE_CALL_SITE_ID_ITEM;
	}

	@Override
	public void write(DexFile file) {
		// Call-site items cannot be written; this always fails.
		throw null;
	}

	@Override
	public void writeTo(DexFile file, CodeWriter dst) {
		// Call-site items cannot be written; this always fails.
		throw null;
	}

	@Override
	public int getAlignment() {
		// Items of this type sit on 4-byte boundaries.
		return 4;
	}

	@Override
	public int compareTo(Object o) {
		CallSiteIdItem other = (CallSiteIdItem)o;
		// Call-site items cannot be compared; this always fails.
		throw null;
	}

}
