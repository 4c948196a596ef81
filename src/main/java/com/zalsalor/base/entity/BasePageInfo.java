/*
 * Keeps paging state: total records and page size set the page count, which each of those two
 * setters recomputes, while nextPage walks a page number that starts at 1.
 */
package com.zalsalor.base.entity;

/**
 * {@link BasePageInfo} 此类提供分页相关的简介数据和逻辑处理。
 */
public class BasePageInfo {
	/**
	 * 总记录数
	 */
	private int mTotalRecord;

	/**
	 * 每页记录数
	 */
	private int mSizePerPage;

	/**
	 * 总页数
	 */
	private int mTotalPages;

	/**
	 * 当前页码
	 */
	private int mCurrentPage = 1;

	public BasePageInfo() {
	}

	public BasePageInfo(int totalRecord, int sizePerPage) {
		mTotalRecord = totalRecord;
		mSizePerPage = sizePerPage;
		calculatePages();
	}

	public int getTotalRecord() {
		return mTotalRecord;
	}

	public void setTotalRecord(int totalRecord) {
		this.mTotalRecord = totalRecord;
		calculatePages();
	}

	public int getSizePerPage() {
		return mSizePerPage;
	}

	public void setSizePerPage(int sizePerPage) {
		this.mSizePerPage = sizePerPage;
		calculatePages();
	}

	public int getTotalPages() {
		return mTotalPages;
	}

	public void setTotalPages(int totalPages) {
		// Sets the count directly; the next setTotalRecord or setSizePerPage call recomputes and
		// overwrites it.
		this.mTotalPages = totalPages;
	}

	public int getCurrentPage() {
		return mCurrentPage;
	}

	/**
	 * 
	 * 拿下一页
	 * 
	 * 
	 */
	public int nextPage() {
		// At or past the last page this returns -1 and leaves mCurrentPage unchanged.
		if (mCurrentPage >= mTotalPages) {
			return -1;
		}
		return ++mCurrentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.mCurrentPage = currentPage;
	}

	/**
	 * 计算总页数
	 */
	private void calculatePages() {
		// Rounds up: 25 records at 10 per page gives 25 % 10 = 5, so 2 + 1 = 3 pages. Zero or
		// negative inputs keep the old count.
		if (mTotalRecord > 0 && mSizePerPage > 0) {
			if (mTotalRecord % mSizePerPage != 0) {
				mTotalPages = (mTotalRecord / mSizePerPage) + 1;
			} else {
				mTotalPages = mTotalRecord / mSizePerPage;
			}
		}
	}

	public boolean isLastPage() {
		return mCurrentPage == mTotalPages;
	}

	/**
	 * 工具类清空记录
	 */
	public void clear() {
		mTotalRecord = 0;
		mSizePerPage = 0;
		mTotalPages = 0;
		mCurrentPage = 1;
	}

}
