/*
 * Supplies the runner for the Robolectric tests. Each test method gets Robolectric's default
 * class-loader configuration with org.apache.http excluded from the packages it instruments.
 */
package com.syvero.testing;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, leaving org.apache.http to the normal class path so that HttpClient 4.5
 * (declared before android-all in pom.xml) is used rather than android-all's own few classes.
 */
public class AppTestRunner extends RobolectricTestRunner {
	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	/**
	 * The only change to the method's default configuration is this package exclusion.
	 */
	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http").build();
	}
}
