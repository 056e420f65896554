/*
 * Stand-in for Branch's BranchError: the stand-in Branch never fails, so none is made.
 */
package io.branch.referral;

/**
 * Empty, unlike Branch's BranchError, which carries a message and an error code.
 */
public class BranchError {
}
