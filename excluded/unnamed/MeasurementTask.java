/*
 * Runs one deferred call on the context's measurement service, chosen by kind: a user-property
 * write stamped with startTimeMillis, or a health-data log with the constant 5 that wraps the
 * value. The constructor stores its arguments, and execute reads the service from the context only
 * when it runs.
 */
package unnamed;

import java.util.Objects;

// Kind 0 sets a user property; any other kind logs health data.
public final class MeasurementTask extends GuardedTask
{
	public final int kind;
	public final String propertyName;
	public final Object value;
	public final MeasurementContext context;
	
	public MeasurementTask(
			final MeasurementContext context,
			final String propertyName,
			final Object value,
			final int kind)
	{
		// Kind 1 alone passes false to the superclass and skips the local null check below.
		super(context, kind != 1);
		this.kind = kind;
		this.propertyName = propertyName;
		this.value = value;
		// GuardedTask's constructor has already rejected a null context, for every kind.
		if (kind != 1) Objects.requireNonNull(context);
		this.context = context;
	}

	@Override
	public final void execute()
	{
		switch (kind) {
		case 0:
			{
				final AppMeasurementService service = context.measurementService;
				ContextHolder.checkNotNull(service);
				final Object value = this.value;
				service.setUserProperty(
						null,
						propertyName,
						new ObjectWrapper(value),
						false,
						startTimeMillis);
				return;
			}
		default:
			{
				final AppMeasurementService service = context.measurementService;
				ContextHolder.checkNotNull(service);
				final Object value = this.value;
				// Every non-zero kind, including 1, reaches this branch. The two trailing wrappers
				// hold null.
				service.logHealthData(
						5,
						propertyName,
						new ObjectWrapper(value),
						new ObjectWrapper(null),
						new ObjectWrapper(null));
				return;
			}
		}
	}
}
