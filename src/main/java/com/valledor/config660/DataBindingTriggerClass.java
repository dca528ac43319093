package com.valledor.config660;

/**
 * Empty trigger class used by the data binding compiler.
 */
public class DataBindingTriggerClass {
}
