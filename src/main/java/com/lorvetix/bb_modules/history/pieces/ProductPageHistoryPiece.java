package com.lorvetix.bb_modules.history.pieces;

import com.lorvetix.bb_modules.history.HistoryBase;

/**
 * the history piece for the product Page
 *
 */
public class ProductPageHistoryPiece extends HistoryBase
{
	private String ProductPage;
	private int ScrollY;
	
	public ProductPageHistoryPiece(String ProductPage)
	{
		super(PRODUCT_PAGE);
		this.ProductPage = ProductPage;
	}
	
	public ProductPageHistoryPiece(String ProductPage, int ScrollY)
	{
		super(PRODUCT_PAGE);
		this.ProductPage = ProductPage;
		this.ScrollY = ScrollY;
	}

	/**
	 * @return the productPage
	 */
	public String getProductPage() {
		return ProductPage;
	}

	/**
	 * @param productPage the productPage to set
	 */
	public void setProductPage(String productPage) {
		this.ProductPage = productPage;
	}

	/**
	 * @return the scrollY
	 */
	public int getScrollY() {
		return ScrollY;
	}

	/**
	 * @param scrollY the scrollY to set
	 */
	public void setScrollY(int scrollY) {
		this.ScrollY = scrollY;
	}

	/**
	 * Relies on super.equals having already rejected objects that cannot be cast, because the cast
	 * below is unchecked. ScrollY is ignored, so two pieces for the same page are equal whatever
	 * their scroll positions.
	 */
	@Override
	public boolean equals(Object o) {
		if (super.equals(o) == false){
			return false;
		}
		ProductPageHistoryPiece piece = (ProductPageHistoryPiece) o;
		if(piece.getProductPage() != null && piece.getProductPage().equals(this.ProductPage)) {
			return true;
		};
		// Two pieces that both have no product page also count as equal.
		if(this.ProductPage == null && piece.getProductPage() == null) {
			return true;
		};
		return false;
	}
}
