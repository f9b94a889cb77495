/*
 * Computes simple moving averages of a value series for several periods at once and keeps the
 * resulting points for later updates. setPeriods must be called before any other method, since all
 * of them read periods.length. computeMovingAverages rebuilds every point from a full array,
 * appendValue updates only the newest point, and getMaxMin scans the averages over an index range.
 * A period of 0 is skipped in all three, and an average stays NaN until a full window of values
 * ends at that point.
 */
package fcl.garnetec.library;

import fcl.garnetec.ChartView;

import java.util.ArrayList;
import java.util.Arrays;

public class MovingAverageCalculator
{
	/**
	 * Entry n gives the window length used for averages[n]; a value of 0 turns that slot off.
	 */
	private int[] periods;
	private ArrayList<MovingPoint> points = new ArrayList<>();

	public ArrayList<MovingPoint> computeMovingAverages(double[] inputData)
	{
		// Every call returns this same list object, so lists returned earlier see these changes
		// too.
		points.clear();
		for (int i = 0; i < inputData.length; i++)
		{
			MovingPoint point = new MovingPoint();
			point.value = inputData[i];
			point.averages = new double[periods.length];
			point.floatAverages = new float[periods.length];
			Arrays.fill(point.averages, Double.NaN);
			points.add(point);
		}

		for (int n = 0; n < periods.length; n++)
		{
			// 本期為0則不算
			if (periods[n] == 0)
			{
				continue;
			}

			// The first full window ends at index period − 1; for example, period 5 over 7 values
			// fills indexes 4, 5 and 6, each with the mean of the five values ending there.
			int i = periods[n] - 1;

			while (i < inputData.length)
			{
				MovingPoint endPoint = points.get(i);
				double sum = 0;

				// Each window is summed again from scratch, so the cost grows with the data length
				// times the period.
				for (int j = 0; j < periods[n]; j++)
				{
					sum += inputData[i - j];
				}

				endPoint.averages[n] = sum / (double) (periods[n]);
				i++;
			}
		}
		return points;
	}

	public ArrayList<MovingPoint> appendValue(boolean isAppend, boolean isRemovePrevious, double newValue)
	{
		if (isAppend)
		{
			MovingPoint point = new MovingPoint();
			// The new point starts with NaN averages, and its value is set below once the list is
			// shifted.
			point.averages = new double[periods.length];
			point.floatAverages = new float[periods.length];
			Arrays.fill(point.averages, Double.NaN);
			points.add(point);
		}

		if (isRemovePrevious)
		{
			points.remove(0);
		}

		// Only the newest point is recomputed, using the stored values of the points before it;
		// for example, period 3 at index 9 averages the values at 7, 8 and 9.
		int currentIndex = points.size() - 1;
		MovingPoint currentPoint = points.get(currentIndex);
		currentPoint.value = newValue;

		for (int n = 0; n < periods.length; n++)
		{
			// 本期為0則不算
			if (periods[n] == 0)
			{
				continue;
			}

			// With fewer than periods[n] points up to here, the average keeps its existing
			// content, which is NaN for a new point.
			if (currentIndex < periods[n] - 1)
			{
				continue;
			}

			double sum = 0;

			for (int j = 0; j < periods[n]; j++)
			{
				sum += points.get(currentIndex - j).value;
			}

			currentPoint.averages[n] = sum / (double) (periods[n]);
		}

		return points;
	}

	public ChartView.MaxMin getMaxMin(int startIndex, int endIndex)
	{
		ChartView.MaxMin maxMin = new ChartView.MaxMin();
		for (int i = startIndex; i <= endIndex; i++)
		{
			// Indexes must lie within points. If no non-NaN average falls in the range, the
			// returned MaxMin gets no apply calls.
			MovingPoint point = points.get(i);

			for (int j = 0; j < periods.length; j++)
			{
				// 本期為0則不算
				if (periods[j] == 0)
				{
					continue;
				}

				if (!Double.isNaN(point.averages[j]))
				{
					maxMin.apply(point.averages[j]);
				}
			}
		}
		return maxMin;
	}

	public void setPeriods(int[] periods)
	{
		this.periods = periods;
	}

	public static String unscramble(Object obj)
	{
		String value = (String)obj;
		char[] newValue = new char[value.length()];
		for (int i = value.length() - 1; i >= 0; i--)
		{
			newValue[i] = (char)(value.charAt(i) ^ 0x61);
			if (i < 1)
			{
				break;
			}
			i--;
			newValue[i] = (char)(value.charAt(i) ^ 0xf);
		}
		return new String(newValue);
	}

	public static String unscramble(String text) { return text; }
	public static String decode(String text) { return text; }
}
