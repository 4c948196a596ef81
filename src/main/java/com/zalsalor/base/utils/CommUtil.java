package com.zalsalor.base.utils;

public class CommUtil {
	/**
	 * 根据总的行数和每页显示的条数计算的总页数
	 * @param row  总记录数
	 * @param rows 每页显示的行数
	 * @return 返回总的页数
	 */
	public static int getPageNum(final String row,final String rows){
		int totalRows = Integer.parseInt(row);
		int rowsPerPage = Integer.parseInt(rows);
		// Rounds up: 25 records at 10 per page gives 2 remainder 5, so 3 pages; 20 records gives
		// exactly 2. A non-numeric string throws NumberFormatException and zero rows per page
		// throws ArithmeticException.
		if((totalRows % rowsPerPage) != 0){
			return (totalRows/rowsPerPage) + 1;
		}else{
			return (totalRows/rowsPerPage);
		}
	}
}
