/*
 * Rate settings held as three doubles, set and returned without conversion.
 */
package com.norretia.cash.entity;

import java.io.Serializable;

/**
 * 
 * 利率bean
 *
 */
public class RateInfoBean implements Serializable {
	
	/**
	 * Primitive doubles default to 0.0 when unset, and double arithmetic on rates can carry binary
	 * rounding error.
	 */
	private double weekComprehensiveRate;
	
	private double calculation;
	
	private double min;

	public double getWeekComprehensiveRate() {
		return weekComprehensiveRate;
	}

	public void setWeekComprehensiveRate(double weekComprehensiveRate) {
		this.weekComprehensiveRate = weekComprehensiveRate;
	}

	public double getCalculation() {
		return calculation;
	}

	public void setCalculation(double calculation) {
		this.calculation = calculation;
	}

	public double getMin() {
		return min;
	}

	public void setMin(double min) {
		this.min = min;
	}
}
