package kr.co.talnovex.sdk.ad.layout;

/**
 * Empty class with no fields, constructors or methods of its own.
 */
public class DelWinLotteryLyt {
}
