/*
 * Serializable record of one product review: comment text, color, satisfaction, reviewer and size,
 * each a string with a plain getter and setter.
 */
package com.zalsalor.base.entity;

import java.io.Serializable;

/**
 * 商品评价
 * 
 * 
 */
public class GoodsDetailEvaluation implements Serializable{

	/**
	 * 评价内容
	 */
	private String comment;
	
	/**
	 * 颜色
	 */
	private String color;
	
	/**
	 * 满意度
	 */
	private String satisfaction;

	
	
	
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	/**
	 * Satisfaction stays a string; no rating range or format is enforced here.
	 */
	public String getSatisfaction() {
		return satisfaction;
	}

	public void setSatisfaction(String satisfaction) {
		this.satisfaction = satisfaction;
	}

	/**
	 * 评价人格式
	 */
	private String evaluationperson;
	
	/**
	 *尺寸评价
	 */
	private String size;

	/**
	 * The reviewer and size fields are declared after the earlier accessors; field order has no
	 * effect on behavior.
	 */
	public String getEvaluationperson() {
		return evaluationperson;
	}

	public void setEvaluationperson(String evaluationperson) {
		this.evaluationperson = evaluationperson;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
	
}
