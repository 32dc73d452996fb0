/*
 * Reads and aggregates synchronously: select checks the store's connection and the read
 * permission, then filters the data type's records, and the holder comes back already ready,
 * whereas the SDK delivers results asynchronously. Aggregation groups the selected records by the
 * hour of their time property in first-seen order, runs each function over each group into one
 * row, and sorts the rows when a sort property is set. Without a time group the whole selection
 * forms one group.
 */
package com.samsung.android.sdk.healthdata;

import android.os.Handler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Stand-in for the Samsung Health SDK's data resolver (the SDK is not served): reads and aggregates
 * the records that {@link SamsungHealthDevice} holds, with the filters, hourly time groups, sums and
 * sort order the app asks for. Reading a data type the user has not granted throws
 * SecurityException, as the SDK does.
 */
public class HealthDataResolver {
    private final HealthDataStore store;

    /**
     * The handler is ignored; in the SDK it names the thread that receives results.
     */
    public HealthDataResolver(HealthDataStore store, Handler handler) {
        this.store = store;
    }

    public HealthResultHolder<ReadResult> read(ReadRequest request) {
        List<HealthData> found = select(request.dataType, request.filter);
        return new HealthResultHolder.Ready<>(new ReadResult(found));
    }

    public HealthResultHolder<AggregateResult> aggregate(AggregateRequest request) {
        List<HealthData> found = select(request.dataType, request.filter);
        Map<String, List<HealthData>> groups = new LinkedHashMap<>();
        for (HealthData data : found) {
            String group = request.timeGroupUnit == null ? "" : request.timeGroupUnit.format(data.getLong(request.timeProperty));
            List<HealthData> members = groups.get(group);
            if (members == null) {
                members = new ArrayList<>();
                groups.put(group, members);
            }
            members.add(data);
        }
        List<HealthData> rows = new ArrayList<>();
        for (Map.Entry<String, List<HealthData>> group : groups.entrySet()) {
            HealthData row = new HealthData();
            if (request.timeGroupUnit != null) {
                row.putString(request.timeAlias, group.getKey());
            }
            for (AggregateRequest.Function function : request.functions) {
                function.apply(group.getValue(), row);
            }
            rows.add(row);
        }
        if (request.sortProperty != null) {
            final String property = request.sortProperty;
            // Rows compare by the text of the property, so "10" sorts before "9", and the
            // requested order is never read.
            Collections.sort(rows, (a, b) -> String.valueOf(a.getString(property)).compareTo(String.valueOf(b.getString(property))));
        }
        return new HealthResultHolder.Ready<>(new AggregateResult(rows));
    }

    private List<HealthData> select(String dataType, Filter filter) {
        store.checkConnected();
        if (!SamsungHealthDevice.canRead(dataType)) {
            throw new SecurityException("No read permission for " + dataType);
        }
        List<HealthData> found = new ArrayList<>();
        for (HealthData data : SamsungHealthDevice.recordsOf(dataType)) {
            if (filter == null || filter.matches(data)) {
                found.add(data);
            }
        }
        return found;
    }

    /**
     * Only ascending exists here; the SDK also has descending order.
     */
    public enum SortOrder {
        ASC
    }

    /** A condition on a record's properties. */
    public abstract static class Filter {
        abstract boolean matches(HealthData data);

        public static Filter and(final Filter filter, final Filter... filters) {
            final List<Filter> all = new ArrayList<>();
            all.add(filter);
            all.addAll(Arrays.asList(filters));
            return new Filter() {
                @Override
                boolean matches(HealthData data) {
                    for (Filter each : all) {
                        if (!each.matches(data)) {
                            return false;
                        }
                    }
                    return true;
                }
            };
        }

        public static <T> Filter eq(final String property, final T value) {
            return new Filter() {
                @Override
                boolean matches(HealthData data) {
                    Object stored = data.get(property);
                    if (stored instanceof Number && value instanceof Number) {
                        return compare(stored, value) == 0;
                    }
                    return Objects.equals(String.valueOf(stored), String.valueOf(value));
                }
            };
        }

        public static <T> Filter greaterThanEquals(final String property, final T value) {
            return new Filter() {
                @Override
                boolean matches(HealthData data) {
                    return data.get(property) != null && compare(data.get(property), value) >= 0;
                }
            };
        }

        public static <T> Filter lessThanEquals(final String property, final T value) {
            return new Filter() {
                @Override
                boolean matches(HealthData data) {
                    return data.get(property) != null && compare(data.get(property), value) <= 0;
                }
            };
        }

        static int compare(Object stored, Object value) {
            if (!(value instanceof Number)) {
                throw new IllegalArgumentException("Invalid property or value");
            }
            return Double.compare(((Number) stored).doubleValue(), ((Number) value).doubleValue());
        }
    }

    public static class ReadRequest {
        final String dataType;
        final Filter filter;

        ReadRequest(String dataType, Filter filter) {
            this.dataType = dataType;
            this.filter = filter;
        }

        public static class Builder {
            private String dataType;
            private Filter filter;

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public Builder setFilter(Filter filter) {
                this.filter = filter;
                return this;
            }

            public ReadRequest build() {
                if (dataType == null || dataType.isEmpty()) {
                    throw new IllegalStateException("No data type or invalid data type is specified");
                }
                return new ReadRequest(dataType, filter);
            }
        }
    }

    public static class ReadResult extends HealthResultHolder.BaseResult implements Iterable<HealthData> {
        private final List<HealthData> records;

        ReadResult(List<HealthData> records) {
            super(records.size());
            this.records = records;
        }

        @Override
        public Iterator<HealthData> iterator() {
            return records.iterator();
        }

        public void close() {
        }
    }

    public static class AggregateRequest {
        /**
         * Only SUM exists here; the SDK also offers MIN, MAX, AVG and COUNT.
         */
        public enum AggregateFunction {
            SUM
        }

        public enum TimeGroupUnit {
            HOURLY("yyyy-MM-dd HH");

            private final String pattern;

            TimeGroupUnit(String pattern) {
                this.pattern = pattern;
            }

            String format(long time) {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                // Hours are cut in UTC and setTimeGroup drops the time offset property, so records
                // are not grouped by local hour as the SDK does.
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                return format.format(new Date(time));
            }
        }

        static final class Function {
            final AggregateFunction function;
            final String property;
            final String alias;

            Function(AggregateFunction function, String property, String alias) {
                this.function = function;
                this.property = property;
                this.alias = alias;
            }

            // A sum of whole numbers stays whole, as a database sum of an integer column does.
            void apply(List<HealthData> records, HealthData row) {
                double sum = 0;
                boolean whole = true;
                for (HealthData data : records) {
                    Object value = data.get(property);
                    if (value instanceof Number) {
                        sum += ((Number) value).doubleValue();
                        whole &= !(value instanceof Float || value instanceof Double);
                    }
                }
                if (whole) {
                    row.putLong(alias, (long) sum);
                } else {
                    row.putDouble(alias, sum);
                }
            }
        }

        final String dataType;
        final List<Function> functions;
        final TimeGroupUnit timeGroupUnit;
        final String timeProperty;
        final String timeAlias;
        final Filter filter;
        final String sortProperty;

        AggregateRequest(Builder builder) {
            this.dataType = builder.dataType;
            this.functions = builder.functions;
            this.timeGroupUnit = builder.timeGroupUnit;
            this.timeProperty = builder.timeProperty;
            this.timeAlias = builder.timeAlias;
            this.filter = builder.filter;
            this.sortProperty = builder.sortProperty;
        }

        public static class Builder {
            private String dataType;
            private final List<Function> functions = new ArrayList<>();
            private TimeGroupUnit timeGroupUnit;
            private String timeProperty;
            private String timeAlias;
            private Filter filter;
            private String sortProperty;

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public Builder addFunction(AggregateFunction function, String property, String alias) {
                functions.add(new Function(function, property, alias));
                return this;
            }

            public Builder setTimeGroup(TimeGroupUnit unit, int amount, String timeProperty, String timeOffsetProperty, String alias) {
                // Amounts other than 1 fail here; the SDK accepts them.
                if (amount != 1) {
                    throw new IllegalArgumentException("Only one unit per time group is kept");
                }
                this.timeGroupUnit = unit;
                this.timeProperty = timeProperty;
                this.timeAlias = alias;
                return this;
            }

            public Builder setFilter(Filter filter) {
                this.filter = filter;
                return this;
            }

            public Builder setSort(String property, SortOrder order) {
                this.sortProperty = property;
                return this;
            }

            public AggregateRequest build() {
                if (dataType == null || dataType.isEmpty()) {
                    throw new IllegalStateException("No data type or invalid data type is specified");
                }
                if (functions.isEmpty()) {
                    throw new IllegalStateException("No aggregate function is included");
                }
                return new AggregateRequest(this);
            }
        }
    }

    public static class AggregateResult extends HealthResultHolder.BaseResult implements Iterable<HealthData> {
        private final List<HealthData> rows;

        AggregateResult(List<HealthData> rows) {
            super(rows.size());
            this.rows = rows;
        }

        @Override
        public Iterator<HealthData> iterator() {
            return rows.iterator();
        }
    }
}
