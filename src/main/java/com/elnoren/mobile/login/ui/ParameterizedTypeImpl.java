/*
 * Minimal ParameterizedType that returns the raw class and type arguments it was built with, and
 * no owner type. It describes a generic type to code that reads types reflectively.
 */
package com.elnoren.mobile.login.ui;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 模拟一个ParameterizedType
 */
final class ParameterizedTypeImpl implements ParameterizedType {
	final Type[] typeArguments;
	final Class rawType;

	/**
	 * The array is stored without copying, so later changes to it show through
	 * getActualTypeArguments.
	 */
	ParameterizedTypeImpl(Type[] typeArguments, Class rawType) {
		this.typeArguments = typeArguments;
		this.rawType = rawType;
	}

	@Override
	public Type[] getActualTypeArguments() {
		return typeArguments;
	}

	@Override
	public Type getRawType() {
		return rawType;
	}

	@Override
	public Type getOwnerType() {
		// A null owner marks the type as top-level.
		return null;
	}
}
