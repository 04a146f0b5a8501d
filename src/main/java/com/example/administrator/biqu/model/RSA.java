/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.example.administrator.biqu.model;

public class RSA {
}
